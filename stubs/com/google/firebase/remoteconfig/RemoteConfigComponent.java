package com.google.firebase.remoteconfig;

/** Stand-in for Firebase Remote Config's RemoteConfigComponent: Performance only names its type. */
public class RemoteConfigComponent {
}
