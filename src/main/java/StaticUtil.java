/**
 * Uninstantiable holder: its only constructor always throws an Error.
 */
public class StaticUtil
{
    StaticUtil() throws Throwable
    {
        throw new Error();
    }
}
