/*
 * Supplies a bitmap by name, first from a file of that name in the root of external storage and
 * otherwise by downloading the given URL on an AsyncTask. The download decodes the image, saves it
 * as a PNG named after the URL's last path segment, and stores the result in the bmpi field. When
 * no cached file is found, getURLSImage returns bmpi as it stands at the time of the call.
 */
package quaveza.giant.com.fit_hi_way_tv;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CacheImage {
    boolean isimage=false;
    private static Bitmap getBitmapFromSDCard(String fileName) {
        Bitmap bitmap = null;

        try {
            String sdCardDir=Environment.getExternalStorageDirectory().toString();
            bitmap = BitmapFactory.decodeFile(sdCardDir+"/"+fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    private Bitmap getBitmapFromURL(String imageUrl) {
        Bitmap bitmap = null;

        try {

            String[] mapImage=imageUrl.split("/");

            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(input);
            // A stream that does not decode returns null before anything is written. An
            // IOException while saving still returns the decoded bitmap, since it was assigned
            // first.
            if (bitmap == null) return null;

            // save the image as PNG into external storage
             String sdCardDir =Environment.getExternalStorageDirectory().toString();
             // The file is named from the URL's last segment, so a URL ending in /img/a.png is
             // saved as a.png. Later lookups find this copy only when namestr matches that name.
             File fileDir = new File(sdCardDir, mapImage[mapImage.length-1]);

            FileOutputStream fileOutputStream = null;
            fileOutputStream = new FileOutputStream(fileDir);
            // PNG is lossless, so the quality value 90 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }
    Bitmap bmpi=null;
    public Bitmap getURLSImage(String namestr, final String urlstr){
        Bitmap bmp=null;
        // look for a cached copy in external storage

            String sdCardDir=Environment.getExternalStorageDirectory().toString();
            File f = new File(sdCardDir);
            File[]  allFiles = f.listFiles();

            if (allFiles != null) {
                for (File file : allFiles)
                    {
                        // isimage ends true only when some file name equals namestr, because each
                        // non-match resets it. If listFiles returns null or an empty array, the
                        // loop never runs and isimage keeps its value from the previous call.
                        if ( file.getName().equals(namestr) )
                        {
                            isimage=true;
                            break;
                        }
                        else
                        {
                            isimage=false;
                        }
                    }
            }

        if (isimage){
            bmp=getBitmapFromSDCard(namestr);
        }
        else
            {
            // An empty name skips the download and leaves bmp null.
            if (!namestr.equals("")) {
                new AsyncTask<String, Void, Bitmap>(){
                    @Override
                    protected Bitmap doInBackground(String... params) {
                        return getBitmapFromURL(urlstr);
                    }
                    @Override
                    protected void onPostExecute(Bitmap bitmap) {
                        bmpi = bitmap;
                        super.onPostExecute(bitmap);
                    }
                }.execute("圖片連結網址路徑");
                bmp=bmpi;
            }
        }
        return bmp;
    }
}
