package com.selbebex.carkalam.modal;

import java.util.List;

public class SplashScreen extends BaseResponse {

    /**
     * Relative paths; only the first is shown.
     */
    private List<String> images;

    /**
     * The splash screen reads the inherited error flag under this name.
     */
    public boolean getError() {
        return isError();
    }

    public List<String> getImages() {
        return images;
    }
}
