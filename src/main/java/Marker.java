/**
 * Member-less annotation; default retention keeps it from runtime reflection.
 */
public @interface Marker
{

}
