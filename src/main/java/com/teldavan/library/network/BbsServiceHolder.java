/*
 * Lazily builds one ApiService for the BBS host on the first call, then returns that same
 * instance.
 */
package com.teldavan.library.network;

public class BbsServiceHolder {

    private static ApiService service;

    public static ApiService getService() {
        if (service == null) {
            service = RetrofitClient.create("https://bbs.example/")
                    .createService(ApiService.class);
        }
        return service;
    }


}
