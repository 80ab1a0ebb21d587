// Stand-in for com.franmontiel:attributionpresenter: one library with its notices and licences.
package com.franmontiel.attributionpresenter.entities;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Attribution {
    private final String name;
    private final List<String> copyrightNotices = new ArrayList<>();
    private final Set<License> licenses = new LinkedHashSet<>();
    private String website;

    private Attribution(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<String> getCopyrightNotices() {
        return copyrightNotices;
    }

    public Set<License> getLicenses() {
        return licenses;
    }

    public String getWebsite() {
        return website;
    }

    public static class Builder {
        private final Attribution attribution;

        public Builder(String name) {
            attribution = new Attribution(name);
        }

        public Builder addCopyrightNotice(String copyrightNotice) {
            attribution.copyrightNotices.add(copyrightNotice);
            return this;
        }

        public Builder addLicense(License license) {
            attribution.licenses.add(license);
            return this;
        }

        public Builder setWebsite(String website) {
            attribution.website = website;
            return this;
        }

        public Attribution build() {
            return attribution;
        }
    }
}
