package quaveza.giant.com.fit_hi_way_tv.baidu;

/**
 * A saved route as the favourite list shows it (only passed around by the spinning bike screen).
 */
public class RouteBrief {
}
