#!/bin/sh
# Stand-in for the library's circulation export, which can't be had here. Prints shelf.csv:
# one row per book (default 1888, or the first argument): level, call number, section image,
# floor index (into the sketch's levels) and image index (the order setup() loads them in).
# Level and section are picked with awk's rand() under a fixed seed.
awk -v rows="${1:-1888}" 'BEGIN {
	split("1 3 5 6 7 8 9", levels, " "); split("11 16 2 9 21 19 14", sctns, " ")
	for (i = 1; i <= 7; i++) first[i] = first[i - 1] + sctns[i - 1]
	srand(1)
	for (b = 0; b < rows; b++) {
		i = int(rand() * 7) + 1; j = int(rand() * sctns[i]) + 1
		printf "%d,QA%d.%d,%dSection%d.gif,%d,%d\n", levels[i], int(rand() * 900) + 1, b, levels[i], j, i - 1, first[i] + j - 1
	}
}'
