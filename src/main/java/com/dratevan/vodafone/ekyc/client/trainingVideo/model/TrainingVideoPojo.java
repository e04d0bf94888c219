/*
 * Serializable holder for one training video entry: module name, description, video URL and title,
 * each a plain string with no validation or defaults. moduleName has a setter, but the only read
 * of it is in toString.
 */
package com.dratevan.vodafone.ekyc.client.trainingVideo.model;

import java.io.Serializable;

public class TrainingVideoPojo implements Serializable{

    public String getModuleDescription() {
        return moduleDescription;
    }

    public void setModuleDescription(String moduleDescription) {
        this.moduleDescription = moduleDescription;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    private String moduleDescription;

    private String moduleName;

    public String getModuleYoutubeUrl() {
        return moduleYoutubeUrl;
    }

    public void setModuleYoutubeUrl(String moduleYoutubeUrl) {
        this.moduleYoutubeUrl = moduleYoutubeUrl;
    }

    private String moduleYoutubeUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private String title;

    @Override
    public String toString()
    {
        // Builds a debug string of all four fields, each quoted. A null field appears as the text
        // null inside the quotes.
        return "TrainingPojo{"
            + "moduleDescptn='" + moduleDescription + '\''
            + ", moduleName='" + moduleName + '\''
            + ", moduleYoutubleUrl='" + moduleYoutubeUrl + '\''
            + ", title='" + title + '\''
            + '}';
    }
}
