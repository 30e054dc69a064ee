# 16 code bits a tag; tag widths of the two struct sizes in mm
bits=16
sizes=200,400
