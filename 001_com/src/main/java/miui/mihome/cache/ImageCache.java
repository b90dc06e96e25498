package miui.mihome.cache;

/**
 * The process-wide cache of decoded images that the resource lists share (GroupedAdapter and its
 * thumbnail task), least recently used first out.
 */
public class ImageCache extends DataCache {
    private static final long serialVersionUID = 1L;
    private static final ImageCache sInstance = new ImageCache(100);

    private ImageCache(int maximumCapacity) {
        super(maximumCapacity);
    }

    public static ImageCache getInstance() {
        return sInstance;
    }
}
