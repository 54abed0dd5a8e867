/**
 * CacheNode subtype declaring tick and process; its constructor always throws Error.
 */
public abstract class AbstractHandler extends CacheNode
{
    int priority;

    AbstractHandler() throws Throwable
    {
        throw new Error();
    }

    abstract void tick();

    abstract int process(Payload data);
}
