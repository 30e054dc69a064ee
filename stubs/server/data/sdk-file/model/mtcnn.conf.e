threshold=200
min_area=12
