package banner;

/**
 * One image of a banner, as handed to BannerClickListener.
 */
public class BannerItem {
}
