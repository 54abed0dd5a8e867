/**
 * Abstract CacheNode subtype that adds only a package-visible depth field.
 */
public abstract class BaseNode extends CacheNode {

   int depth;


   BaseNode() {}
}
