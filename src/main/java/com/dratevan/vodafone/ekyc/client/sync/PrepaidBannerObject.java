/*
 * Holds one prepaid banner's data, namely its id, image URL and file name, recharge amount,
 * retailer criteria and subtype, and entity type, all as plain strings. It also holds a File
 * reference to the image. Each setter stores its value unchanged, so null and empty strings pass
 * through as given. toString prints every string field wrapped in single quotes, with unset fields
 * printed as 'null'. The image File is left out of toString.
 */
package com.dratevan.vodafone.ekyc.client.sync;

import java.io.File;

/**
 * 
 * PrepaidBannerObject : Java object mapping of all banner entity
 */
public class PrepaidBannerObject
{
    private String  _prepaidBannerId;
    private String  _prepaidBannerImagesUrl;
    private String  _prepaidBannerImagesFileName;
    /**
     * Kept as a string, so no numeric checks or conversion happen here.
     */
    private String  _rechargeAmount;
    private String  _retailerCriteria;
    private String  _retailerSubtype;
    private String  _entityType;
    /**
     * There is no setter or getter for this field in the class, so toString reports it as null.
     */
    private String  _changeStatus;
    /**
     * Set separately from the file-name string. The two are not kept in step by this class.
     */
    private File fPrepaidBannerImg;

    public String getPrepaidBannerId()
    {
        return _prepaidBannerId;
    }

    public void setPrepaidBannerId(String bannerId)
    {
        _prepaidBannerId = bannerId;
    }

    public String getPrepaidBannerImagesUrl()
    {
        return _prepaidBannerImagesUrl;
    }

    public void setPrepaidBannerImagesUrl(String bannerImagesUrl)
    {
        _prepaidBannerImagesUrl = bannerImagesUrl;
    }

    public String getPrepaidBannerImagesFileName()
    {
        return _prepaidBannerImagesFileName;
    }

    public void setPrepaidBannerImagesFileName(String bannerImagesFileName)
    {
        _prepaidBannerImagesFileName = bannerImagesFileName;
    }
    
    public String getRechargeAmount()
    {
        return _rechargeAmount;
    }

    public void setRechargeAmount(String rechargeAmount)
    {
        this._rechargeAmount = rechargeAmount;
    }
    
    public String getRetailerCriteria()
    {
        return _retailerCriteria;
    }

    public void setRetailerCriteria(String retailerCriteria)
    {
        this._retailerCriteria = retailerCriteria;
    }
    
    public String getRetailerSubtype()
    {
        return _retailerSubtype;
    }

    public void setRetailerSubtype(String retailerSubtype)
    {
        this._retailerSubtype = retailerSubtype;
    }

    public String getEntityType()
    {
        return _entityType;
    }

    public void setEntityType(String entityType)
    {
        this._entityType = entityType;
    }
    
    /**
     * Returns whatever File was last passed to setImageFile, or null if none was.
     */
    public File getImageFile(){
    	return fPrepaidBannerImg ;
    }

    public void setImageFile(File fileObj)
    {
        this.fPrepaidBannerImg = fileObj;
    }
    
    @Override
    public String toString()
    {
		return "PrepaidBannerObject{" +
				"_prepaidBannerId='" + _prepaidBannerId + '\'' +
				", _prepaidBannerImagesUrl='" + _prepaidBannerImagesUrl + '\'' +
				", _prepaidBannerImagesFileName='" + _prepaidBannerImagesFileName + '\'' +
				", _rechargeAmount='" + _rechargeAmount + '\'' +
				", _retailerCriteria='" + _retailerCriteria + '\'' +
				", _retailerSubtype='" + _retailerSubtype + '\'' +
				", _entityType='" + _entityType + '\'' +
				", _changeStatus='" + _changeStatus + '\'' +
				'}';
	}
}
