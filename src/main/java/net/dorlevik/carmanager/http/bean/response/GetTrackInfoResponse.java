/*
 * Carries the list of TrackInfo points of a track alongside the error fields from HttpResponse;
 * the list is null until set.
 */
package net.dorlevik.carmanager.http.bean.response;

import java.util.List;
import net.dorlevik.carmanager.bean.TrackInfo;

public class GetTrackInfoResponse extends HttpResponse {
    private List<TrackInfo> trackInfo;

    public List<TrackInfo> getTrackInfo() {
        return trackInfo;
    }

    public void setTrackInfo(List<TrackInfo> trackInfo) {
        this.trackInfo = trackInfo;
    }
}
