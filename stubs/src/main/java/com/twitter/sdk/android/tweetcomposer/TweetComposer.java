// Stand-in for the Twitter kit's TweetComposer: its Builder makes the Intent that hands a tweet's
// text, link and image to the Twitter app (ACTION_SEND to its package; the text and the link
// joined by a space, as the composer shows them).
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.net.URL;

public final class TweetComposer {
    public static final String TWITTER_PACKAGE = "com.twitter.android";

    private TweetComposer() {
    }

    public static class Builder {
        private String text;
        private URL url;
        private Uri imageUri;

        public Builder(Context context) {
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder url(URL url) {
            this.url = url;
            return this;
        }

        public Builder image(Uri imageUri) {
            this.imageUri = imageUri;
            return this;
        }

        public Intent createIntent() {
            StringBuilder tweet = new StringBuilder(text == null ? "" : text);
            if (url != null) {
                tweet.append(tweet.length() == 0 ? "" : " ").append(url.toString());
            }
            // This stub always aims the Intent at the Twitter package; the Twitter kit's Builder
            // falls back to a web intent for the tweet page when no Twitter app can take it.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setPackage(TWITTER_PACKAGE);
            intent.putExtra(Intent.EXTRA_TEXT, tweet.toString());
            if (imageUri != null && imageUri.toString().length() > 0) {
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            } else {
                intent.setType("text/plain");
            }
            return intent;
        }
    }
}
