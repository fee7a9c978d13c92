package com.renvofen.upload;

/**
 * Identity provider of the uploads screen. The application keeps one in a static field; nothing in
 * the tree calls a member of it.
 */
public class DeveloperAuthenticationProvider {
}
