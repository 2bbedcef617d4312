import java.io.File;
import java.io.IOException;

// Hands the launch parameters back to the loader and ends this program.
public class AppLauncher
{
    public static void returnToEnLoaderAndExit(Class<?> app, int level, int caseNum, int page, int choice,
                                               int fromwhereLoader, int userId) throws IOException
    {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // The loader runs on this program's class path and reads the values under the names
        // NewFrame reads them by. If it can't be started the exception goes to the caller.
        new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
                "-Dlvl=" + level, "-Dcase=" + caseNum, "-Dpage=" + page, "-Dchoice=" + choice,
                "-DfromwhereLoader=" + fromwhereLoader, "-Dusr=" + userId,
                "EnLoader", app.getName()).inheritIO().start();
        System.exit(0);
    }
}
