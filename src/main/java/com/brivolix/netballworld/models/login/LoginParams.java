/*
 * Holds an email and password pair, fixed at construction and read back only through the two
 * getters.
 */
package com.brivolix.netballworld.models.login;

/**
 * The credentials handed to BrivoLixLoginRequest.
 */
public class LoginParams {

    private String email;
    private String password;

    public LoginParams(String email, String password) {
        this.email = email;
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }
}
