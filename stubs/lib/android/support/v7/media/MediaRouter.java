// Stand-in for the support library's MediaRouter (com.android.support:mediarouter-v7, not served): only the route type the cast callbacks pass on.
package android.support.v7.media;

public final class MediaRouter {

    public static class RouteInfo {
    }
}
