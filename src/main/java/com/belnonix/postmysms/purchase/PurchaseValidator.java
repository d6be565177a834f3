/*
 * Sends a purchase's JSON to a license-check endpoint by POST and returns the HTTP status and
 * body. The endpoint comes from the system property "postmysms.license.url", falling back to the
 * built-in default, and the stored user's id is passed as the uuid query parameter.
 */
package com.belnonix.postmysms.purchase;

import android.content.Context;

import com.belnonix.postmysms.database.DataAccess;
import com.belnonix.postmysms.db.realm.User;

import java.io.IOException;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

public class PurchaseValidator {

    public ValidationResponse validate(String purchaseJson, Context context) {
        ValidationResponse validationResponse = new ValidationResponse();
        DataAccess<User> dataAccess = new DataAccess<>(context);
        User user = dataAccess.getUser();
        try {
            // ignoreHttpErrors makes a non-2xx status come back as a response instead of an
            // exception, so callers see it in statusCode; the timeout is 20000 milliseconds.
            Connection.Response response = Jsoup.connect(System.getProperty("postmysms.license.url", "https://license-check.example/verify") + "?uuid=" + user.getId())
                    .requestBody(purchaseJson)
                    .ignoreContentType(true)
                    .method(Connection.Method.POST)
                    .timeout(20000)
                    .ignoreHttpErrors(true)
                    .execute();
            validationResponse.setStatusCode(response.statusCode());
            validationResponse.setBody(response.body());
        } catch (IOException e) {
            // On IOException the result keeps its defaults, status 0 and a null body, which
            // PurchaseVerifier treats like any other non-200 status.
            e.printStackTrace();
        }
        return validationResponse;
    }

    /**
     * Plain holder; statusCode stays 0 and body stays null until they are set.
     */
    public static class ValidationResponse {
        private int statusCode;
        private String body;

        public int getStatusCode() {
            return statusCode;
        }

        public void setStatusCode(int statusCode) {
            this.statusCode = statusCode;
        }

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }
    }
}
