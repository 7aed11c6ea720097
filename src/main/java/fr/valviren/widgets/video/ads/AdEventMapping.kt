package fr.valviren.widgets.video.ads
