/*
 * Builds intents for opening links, apps, store pages and shares from string-resource URI
 * templates, and starts them without letting failures escape. For app and store links it checks
 * whether the target package is installed and otherwise uses a web URI template. For resolved
 * links it checks whether any activity can handle the intent and otherwise uses a fallback
 * template.
 */
package app.ui.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import app.ui.StringIds;

public final class LinkIntents {

    private Context context;

    public LinkIntents(Context context) {
        this.context = context;
    }

    // Throws when the package named by the given string resource is not installed.
    private void requirePackage(int packageNameId) throws PackageManager.NameNotFoundException {
        context.getPackageManager().getPackageInfo(context.getString(packageNameId), 0);
    }

    public View.OnClickListener createClickListener(final Intent intent) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is captured when the listener is created, so each click starts that
                // same instance.
                startActivitySafely(intent);
            }
        };
    }

    public Intent createIntent(int template, String data) {
        return createViewIntent(parseUri(template, data));
    }

    public Intent createViewIntent(Uri uri) {
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    public void startActivitySafely(Intent intent) {
        try {
            // A null intent is ignored, and any exception from starting it, such as no matching
            // activity, is printed and swallowed.
            if (intent != null) context.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public Intent createAppIntent(String data) {
        try {
            // If the package is not installed, the thrown exception sends control to the web
            // template.
            requirePackage(StringIds.appPackage);
            return createIntent(StringIds.appUri, data);
        } catch (Exception e) {
            return createIntent(StringIds.appWebUri, data);
        }
    }

    public Intent createPlainIntent(String data) {
        try {
            return createIntent(StringIds.plainUri, data);
        } catch (Exception e) {
            return createIntent(StringIds.plainUri, data);
        }
    }

    public Intent createStoreIntent(String data) {
        try {
            requirePackage(StringIds.storePackage);
            return createIntent(StringIds.storeUri, data);
        } catch (Exception e) {
            return createIntent(StringIds.storeWebUri, data);
        }
    }

    public Intent createResolvedIntent(String data) {
        final Intent intent = createIntent(StringIds.resolvedUri, data);
        // resolveActivity returns null when no installed activity can handle the intent.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            return intent;
        } else {
            return createIntent(StringIds.resolvedFallbackUri, data);
        }
    }

    public Intent createShareIntent(String subject, String text) {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return intent;
    }

    public Uri parseUri(int template, String data) {
        // The template resource is formatted with data as its format argument before it is parsed.
        return Uri.parse(context.getString(template, data));
    }
}
