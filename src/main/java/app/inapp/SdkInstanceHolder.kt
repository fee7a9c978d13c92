/*
 * Carries one SdkComponents instance in a read-only property.
 */
package app.inapp

import model.SdkComponents

class SdkInstanceHolder(val sdkInstance: SdkComponents)
