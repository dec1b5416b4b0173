// Stand-in for the Baidu map SDK (not served by any registry): a tapped map point of interest.
package com.baidu.mapapi.map;

/**
 * This is empty: it carries no name or position, unlike the Baidu MapPoi.
 */
public class MapPoi {
}
