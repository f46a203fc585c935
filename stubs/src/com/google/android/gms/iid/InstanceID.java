/*
 * Stand-in for Google Play services' InstanceID, whose push registration no registry here serves.
 * It issues tokens itself: a random token per sender and scope, kept in the app's private shared
 * preferences until deleted. Only the members that the app calls.
 */
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID
{
    private final SharedPreferences tokens;

    private InstanceID(Context context)
    {
        tokens = context.getSharedPreferences("instance_id_tokens", Context.MODE_PRIVATE);
    }

    public static InstanceID getInstance(Context context)
    {
        return new InstanceID(context.getApplicationContext());
    }

    /**
     * Extras are ignored and nothing is thrown in this stub, unlike Play services, where a failed
     * server request throws IOException.
     */
    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException
    {
        String key = authorizedEntity + "|" + scope;
        String token = tokens.getString(key, null);
        if (token == null)
        {
            token = UUID.randomUUID().toString();
            tokens.edit().putString(key, token).commit();
        }
        return token;
    }

    public void deleteToken(String authorizedEntity, String scope) throws IOException
    {
        tokens.edit().remove(authorizedEntity + "|" + scope).commit();
    }
}
