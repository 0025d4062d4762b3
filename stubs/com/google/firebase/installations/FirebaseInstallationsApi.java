package com.google.firebase.installations;

/** Stand-in for Firebase Installations' FirebaseInstallationsApi: Performance only names its type. */
public interface FirebaseInstallationsApi {
}
