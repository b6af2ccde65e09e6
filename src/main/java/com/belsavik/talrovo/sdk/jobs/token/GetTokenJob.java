/*
 * Declares a class with no fields, constructors or methods of its own.
 */
package com.belsavik.talrovo.sdk.jobs.token;

public class GetTokenJob {
}
