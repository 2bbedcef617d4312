// The start of the game: NewFrame builds and shows itself.
public class Lclock2
{
    public static void main(String[] args)
    {
        new NewFrame();
    }
}
