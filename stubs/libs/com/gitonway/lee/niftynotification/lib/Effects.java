// Stand-in for NiftyNotification's Effects (com.gitonway.lee.niftynotification.lib), which no
// registry serves.
package com.gitonway.lee.niftynotification.lib;

public enum Effects {
    flip
}
