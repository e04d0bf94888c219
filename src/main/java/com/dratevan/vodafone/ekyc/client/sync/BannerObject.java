/*
 * Holds one banner's id, image URL, image file name and change status as plain strings. The
 * setters store values as given, with no checks. The change status can be set and appears in
 * toString, but has no getter.
 */
package com.dratevan.vodafone.ekyc.client.sync;

/**
 * 
 * BannerObject : Java object mapping of all banner entity
 */
public class BannerObject
{
    /**
     * Every field starts as null until its setter runs, and toString prints unset fields as
     * "null".
     */
    private String _bannerId;
    private String _BannerImagesUrl;
    private String _bannerImagesFileName;
    private String _changeStatus;

    public String getBannerId()
    {
        return _bannerId;
    }

    public void setBannerId(String bannerId)
    {
        _bannerId = bannerId;
    }

    public String getBannerImagesUrl()
    {
        return _BannerImagesUrl;
    }

    public void setBannerImagesUrl(String bannerImagesUrl)
    {
        _BannerImagesUrl = bannerImagesUrl;
    }

    public String getBannerImagesFileName()
    {
        return _bannerImagesFileName;
    }

    public void setBannerImagesFileName(String bannerImagesFileName)
    {
        _bannerImagesFileName = bannerImagesFileName;
    }

    public void setChangeStatus(String _changeStatus)
    {
        this._changeStatus = _changeStatus;
    }

    @Override
    public String toString()
    {
        return String.format("BannerObject [_bannerId=%s, _BannerImagesUrl=%s, _bannerImagesFileName=%s, _changeStatus=%s]", _bannerId, _BannerImagesUrl,
                _bannerImagesFileName, _changeStatus);
    }

}
