/*
 * Base class for a group of Baidu map overlays whose options a subclass supplies through
 * buildOverlayOptions. redraw removes the overlays it added earlier, collects fresh options into
 * pendingOptions and adds each one to the map. It keeps every returned Overlay, so clearOverlays
 * can later remove them and the zoom methods can fit the camera to the Marker positions among
 * them. Every public method returns early when map is null. The marker and polyline click listener
 * methods are left to subclasses, since the class is abstract.
 */
package net.dorlevik.carmanager.map.overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener, BaiduMap.OnPolylineClickListener {

    /**
     * 百度地图对象
     */
    BaiduMap map = null;

    /**
     * 待添加到地图上的覆盖物选项
     */
    private List<OverlayOptions> pendingOptions = null;

    /**
     * 覆盖物集合
     */
    List<Overlay> overlays = null;

    /**
     * 构造函数
     *
     * @param map 该OverlayManager持有的BaiduMap对象
     */
    public OverlayManager(BaiduMap map) {
        this.map = map;
        // The field initializers run before this body, so both checks pass and fresh empty lists
        // are created.
        if (pendingOptions == null) {
            pendingOptions = new ArrayList<>();
        }
        if (overlays == null) {
            overlays = new ArrayList<>();
        }
    }

    /**
     * 覆写此方法以设置覆盖物
     *
     * @return 覆盖物列表
     */
    public abstract List<OverlayOptions> buildOverlayOptions();

    /**
     * 清除后重新将所有覆盖物添加到地图上
     */
    public final void redraw() {
        if (map == null) {
            return;
        }
        clearOverlays();
        // buildOverlayOptions is called twice, so it should return the same content each time; a
        // null result leaves pendingOptions empty after the clear.
        if (buildOverlayOptions() != null) {
            this.pendingOptions.addAll(buildOverlayOptions());
        }
        // clearOverlays emptied pendingOptions above, so only this call's options get added.
        for (OverlayOptions option : pendingOptions) {
            overlays.add(map.addOverlay(option));
        }
    }

    /**
     * 清除所有Overlay
     */
    public final void clearOverlays() {
        if (map == null) {
            return;
        }
        // 清除所有图层
        for (Overlay overlay : overlays) {
            overlay.remove();
        }
        pendingOptions.clear();
        overlays.clear();
    }

    /**
     * 将地图移到合适位置
     */
    public void zoomToFitMarkers() {
        if (map == null) {
            return;
        }
        // Polylines and other non-Marker overlays do not widen the bounds.
        if (overlays.size() > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (Overlay marker : overlays) {
                if (marker instanceof Marker) {
                    builder.include(((Marker) marker).getPosition());
                }
            }
            // Unlike zoomToFitMarkersWithPadding, no view size is passed and the single-point case
            // is not handled separately.
            map.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
        }
    }

    /**
     * 将地图移到合适位置
     *
     * @param width  地图View的宽度
     * @param height 地图View的高度
     */
    public void zoomToFitMarkersWithPadding(int width, int height) {
        if (map == null) {
            return;
        }
        if (overlays.size() > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (Overlay marker : overlays) {
                if (marker instanceof Marker) {
                    builder.include(((Marker) marker).getPosition());
                }
            }
            LatLngBounds bounds = builder.build();
            if (bounds == null) {
                return;
            }
            // The corners are equal when every marker shares one position, e.g. when there is a
            // single marker.
            if (bounds.northeast.latitude == bounds.southwest.latitude && bounds.northeast.longitude == bounds.southwest.longitude) {
                // 所有Marker位置重合时，以固定缩放级别移到该点
                map.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(bounds.northeast, 18.0F));
            } else {
                // The given width and height are passed along with the bounds.
                map.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds, width, height));
            }
        }
    }
}
