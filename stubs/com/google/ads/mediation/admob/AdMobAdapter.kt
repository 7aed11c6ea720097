// Stand-in for the AdMob mediation adapter (ad service): only names the adapter whose extras an AdRequest carries.
package com.google.ads.mediation.admob

class AdMobAdapter
