/*
 * Carries a list of PhotoInfo, despite the singular field name, alongside the error fields from
 * HttpResponse; the list is null until set.
 */
package net.dorlevik.carmanager.http.bean.response;

import java.util.List;
import net.dorlevik.carmanager.bean.PhotoInfo;

public class GetPhotosResponse extends HttpResponse {
    private List<PhotoInfo> photoInfo;

    public List<PhotoInfo> getPhotoInfo() {
        return photoInfo;
    }

    public void setPhotoInfo(List<PhotoInfo> photoInfo) {
        this.photoInfo = photoInfo;
    }
}
