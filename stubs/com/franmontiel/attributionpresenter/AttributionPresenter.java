// Stand-in for com.franmontiel:attributionpresenter: shows the given attributions in a dialog.
package com.franmontiel.attributionpresenter;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import com.franmontiel.attributionpresenter.entities.Attribution;
import com.franmontiel.attributionpresenter.entities.Library;
import com.franmontiel.attributionpresenter.entities.License;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shows all attributions as one plain-text message without website or licence links, whereas the
 * library lists each attribution as its own item in the dialog.
 */
public class AttributionPresenter {
    private final Context context;
    private final List<Attribution> attributions;

    private AttributionPresenter(Context context, List<Attribution> attributions) {
        this.context = context;
        this.attributions = attributions;
    }

    /** One block per library: its name, copyright notices and licence names. */
    public void showDialog(String title) {
        StringBuilder text = new StringBuilder();
        for (Attribution attribution : attributions) {
            List<String> licenses = new ArrayList<>();
            for (License license : attribution.getLicenses()) {
                licenses.add(license.getName());
            }
            if (text.length() > 0) {
                text.append("\n\n");
            }
            text.append(attribution.getName()).append('\n')
                    .append(TextUtils.join("\n", attribution.getCopyrightNotices())).append('\n')
                    .append(TextUtils.join(", ", licenses));
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static class Builder {
        private final Context context;
        private final List<Attribution> attributions = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addAttributions(Attribution... attributions) {
            this.attributions.addAll(Arrays.asList(attributions));
            return this;
        }

        public Builder addAttributions(Library... libraries) {
            for (Library library : libraries) {
                attributions.add(library.getAttribution());
            }
            return this;
        }

        public AttributionPresenter build() {
            return new AttributionPresenter(context, attributions);
        }
    }
}
