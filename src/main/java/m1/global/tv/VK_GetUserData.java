/*
 * Fetches the logged-in VK user's profile through the VK SDK and copies its fields into the shared
 * App_Events.AppRegUser. doInBackground starts the request only when VKSdk reports a login. The
 * answer arrives in VK_RequestListener, whose onComplete hands the JSON to ParseUserVK_Data. The
 * nested VKuserData task takes another route: Get_VKuserData reads a profile by id over a plain
 * HTTP GET and writes names and id into the same shared user. Both paths mark the user with
 * RegMode 2 and Logged 1.
 */
package m1.global.tv;

import android.os.AsyncTask;
import android.util.Log;

import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKApi;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import m1.global.tv.old_data.Data_User;

import org.json.JSONException;
import org.json.JSONObject;

public class VK_GetUserData extends AsyncTask<Void, Void, String> {
    private VKRequest myRequest;
    private static final String[] sMyScope = new String[]{
            "wall",
            "photos",
            "messages"
    };
    /**
     * Never assigned here, so both tasks return an empty string; results reach callers only
     * through App_Events.AppRegUser.
     */
    String log = "";
    private boolean isResumed = false;
    int VK_user = 0;

    VK_GetUserData(){
        VK_user = 0;
    }

    VK_GetUserData(int VKuser_Id1){
        VK_user = VKuser_Id1;

    }


    @Override
    protected String doInBackground(Void... params) {
        try {

           // When no VK session exists, nothing is requested and AppRegUser is left untouched.
           if(VKSdk.isLoggedIn()) {
               VKRequest vkRequest = VKApi.users().get(VKParameters.from("fields", "id,first_name,last_name,sex,city,country,photo_max,photo_max_orig,photo_200,online,online_mobile,contacts,connections"));
               vkRequest.secure = true;
               vkRequest.useSystemLanguage = true;
               myRequest = vkRequest;
               // useSystemLanguage ends up false, because this line overrides the true set two
               // lines up before the request is executed.
               vkRequest.useSystemLanguage = false;
               // The response is handled by the listener field, not returned, so the value of this
               // task says nothing about success.
               vkRequest.executeWithListener(VK_RequestListener);
               Log.e("M-1:", "VKReques 1");

           }
        }
        catch (Exception e) {
            Log.e("M1 VK Err3: ", e.toString());
        }

        return  log;
    }


    private class  VKuserData extends AsyncTask<Void, Void, String> {
        String log = "";
        int VK_user = 0;

        VKuserData(int VKuser_Id1){
            VK_user = VKuser_Id1;

        }

        @Override
        protected String doInBackground(Void... params) {

            try {

                    Get_VKuserData(VK_user);

            }
            catch (Exception e) {
                Log.e("M1 VK Err3: ", e.toString());
            }

            return  log;
        }

        @Override
        protected void onPostExecute(String result) {


        }

    }

    VKRequest.VKRequestListener VK_RequestListener = new VKRequest.VKRequestListener() {
        @Override
        public void onComplete(VKResponse response) {
            ParseUserVK_Data(response.json.toString());
        }
        @Override
        public void onError(VKError error) {
            // Errors are only logged; AppRegUser keeps whatever it held before.
            Log.e("M-1 to VK:", error.toString());
        }
        @Override
        public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
        }
        @Override
        public void onProgress(VKRequest.VKProgressType progressType, long bytesLoaded, long bytesTotal) {
        }
    };


    private void ParseUserVK_Data(String jsonData)
    {
        JSONObject data;
        try {
            data = new JSONObject(jsonData);
            // The reply wraps the profile in a "response" array, and only its first element is
            // read.
            data = data.getJSONArray("response").getJSONObject(0);
            if (data == null) {return;}


            // Creates the shared user on first login so the field writes below have a target.
            if(App_Events.AppRegUser == null)   {
                App_Events.AppRegUser = new Data_User();
            }



            // isNull skips both a missing key and a JSON null; names are stored upper-cased.
            if(!data.isNull("first_name"))   {
                App_Events.AppRegUser.first_name = data.getString("first_name").toUpperCase();
            }
            if(!data.isNull("last_name"))   {
                App_Events.AppRegUser.last_name = data.getString("last_name").toUpperCase();
            }
            if(data.has("mobile_phone"))   {
                App_Events.AppRegUser.mobile_phone = data.getString("mobile_phone");
            }

            if(data.has("sex"))   {
                App_Events.AppRegUser.sex = data.getInt("sex");
            }


            // Photo URL preference is photo_200, then photo_max, then photo_max_orig; with none of
            // them, the old photo_url stays.
            if(data.has("photo_200"))   {
                App_Events.AppRegUser.photo_url = data.getString("photo_200");
            } else {
                if(data.has("photo_max"))   {
                    App_Events.AppRegUser.photo_url = data.getString("photo_max");
                } else {
                    if(data.has("photo_max_orig"))   {
                        App_Events.AppRegUser.photo_url = data.getString("photo_max_orig");
                    }
                }
            }

            // The long id is narrowed to int, so only ids up to 2147483647 keep their value. A
            // JSONException from any getter aborts the rest and leaves the fields already set
            // above in place.
            App_Events.AppRegUser.Id_VK = (int) data.getLong("id");
            App_Events.AppRegUser.RegMode = 2;
            App_Events.AppRegUser.Logged =  1;

        } catch (JSONException e) {
            Log.e("M-1 VK Err.2:", e.toString());
        }


    }



    /**
     * Writes into App_Events.AppRegUser without creating it, so the shared user must already
     * exist. A null there raises an exception that ends in the catch below, as do network and JSON
     * failures.
     */
    private void Get_VKuserData (int VK_user) {
        String Params = String.format("https://api.vkontakte.ru/method/getProfiles?uids=%d&fields=first_name&fields=country&fields=city", VK_user);

        try {
            URL url = new URL(Params);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setDoInput(true);

            // Connecting may wait up to 5 s and each read up to 3.5 s before a timeout exception
            // ends in the catch.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(3500);
            connection.connect();

            if (connection != null) {
                InputStream iStream = connection.getInputStream();

                if (iStream != null) {
                    String lineJson;
                    StringBuffer bodyString = new StringBuffer();
                    BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
                    try {
                        while ((lineJson = br.readLine()) != null) {
                            bodyString.append(lineJson);
                        }
                    } finally {
                        // Closing in finally releases the stream and the connection even when
                        // reading throws.
                        br.close();
                        connection.disconnect();
                    }

                    String responceSrv = bodyString.toString();

                    if (responceSrv.length() > 0) {
                        JSONObject data = new JSONObject(responceSrv);
                        data = data.getJSONArray("response").getJSONObject(0);
                        if(data.has("first_name"))   {
                            App_Events.AppRegUser.first_name = data.getString("first_name").toUpperCase();
                        }
                        if(data.has("last_name"))   {
                            App_Events.AppRegUser.last_name =  data.getString("last_name").toUpperCase();
                        }

                        App_Events.AppRegUser.Id_VK = VK_user;
                        App_Events.AppRegUser.RegMode = 2;
                        App_Events.AppRegUser.Logged =  1;


                    }
                }


            }
        } catch (Exception e) {
            Log.e("M1 VK searchEvents: ", e.toString());

        }

    }
}
