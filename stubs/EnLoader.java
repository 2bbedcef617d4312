// Stand-in for the suite's loader, another program that is not part of this project. It only
// prints the program that came back and the launch parameters it was handed, and ends.
public class EnLoader
{
    public static void main(String[] args)
    {
        String from = args.length > 0 ? args[0] : "";
        System.out.println("EnLoader: back from " + from
                + " lvl=" + System.getProperty("lvl", "0")
                + " case=" + System.getProperty("case", "0")
                + " page=" + System.getProperty("page", "0")
                + " choice=" + System.getProperty("choice", "0")
                + " fromwhereLoader=" + System.getProperty("fromwhereLoader", "0")
                + " usr=" + System.getProperty("usr", "0"));
    }
}
