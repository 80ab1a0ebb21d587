// Stand-in for com.franmontiel:attributionpresenter: the licences the app names.
package com.franmontiel.attributionpresenter.entities;

public enum License {
    APACHE("Apache License 2.0"),
    MIT("MIT License"),
    BSD_2("BSD 2-Clause License");

    private final String name;

    License(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
