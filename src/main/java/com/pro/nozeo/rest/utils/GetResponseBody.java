/*
 * Reads a Retrofit response body into one string, line by line, with the platform default charset.
 * Open and read errors are printed and swallowed, so the caller gets whatever was read, possibly
 * an empty string.
 */
package com.pro.nozeo.rest.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import retrofit.client.Response;

/**
 * Class qui converit la response retourner par retrofit en string
 */
public class GetResponseBody {
    public static String getResponseBOdy (Response response) {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(response.getBody().in()));
            String line;
            try {
                // readLine strips line breaks and none are added back, so a body of two lines a
                // and b comes out as ab.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // reader stays null when opening the stream failed, so only an opened reader is
            // closed.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return sb.toString();
    }
}
