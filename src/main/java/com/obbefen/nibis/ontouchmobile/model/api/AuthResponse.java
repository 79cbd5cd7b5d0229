/*
 * Login reply that AuthReq.Authorize stores whole and copies user ids and fullName from.
 */
package com.obbefen.nibis.ontouchmobile.model.api;

public class AuthResponse {
    public String token;
    public int expiresIn;
    public String userIdentifier;
    public long userId;
    public long userExternalId;
    public String privilegedToken;
    public String fullName;
}
