// Stand-in for com.franmontiel:attributionpresenter: predefined attributions the app names.
package com.franmontiel.attributionpresenter.entities;

public enum Library {
    BUTTER_KNIFE("Butter Knife", "Copyright 2013 The Butter Knife Authors"),
    GSON("Gson", "Copyright 2008 Google Inc."),
    PICASSO("Picasso", "Copyright 2013 Square, Inc."),
    RX_ANDROID("RxAndroid", "Copyright 2015 The RxAndroid authors"),
    RX_JAVA("RxJava", "Copyright 2013 Netflix, Inc.");

    private final Attribution attribution;

    Library(String name, String copyrightNotice) {
        // No website is set, so getWebsite() on these attributions gives null; the library's
        // predefined entries carry one.
        attribution = new Attribution.Builder(name).addCopyrightNotice(copyrightNotice).addLicense(License.APACHE).build();
    }

    public Attribution getAttribution() {
        return attribution;
    }
}
