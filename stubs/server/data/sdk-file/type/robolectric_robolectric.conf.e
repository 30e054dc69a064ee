# camera profile of the device type robolectric_robolectric
width=640
height=480
iso=800
exposure=10000000
focus=0.5
fov=60
