import java.io.File;

// Data files lie under the working directory, beside the pictures in Files/.
public class DataPaths
{
    public static File getDataFile(String path)
    {
        File file = new File(path);
        // a first run creates the folders for the file
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        return file;
    }
}
