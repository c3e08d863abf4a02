/*
 * Picks a random photo background for a category. Two parallel tables hold the caption text for
 * each category in names and the drawable resource ids in ids. A category constant selects a row,
 * and one random position is read from both rows, so the caption always belongs to the picture.
 * The result comes back as a two-element string list, with the caption first and the id as decimal
 * text second, so callers must parse the id before using it as a resource.
 */
package com.welsanor.math7;

import java.util.ArrayList;
import java.util.Random;

public class Background {
	/**
	 * Category codes are row indices into both names and ids, so they must stay 0 through 8 in
	 * table order; a value outside that range makes getRandomBackground throw
	 * ArrayIndexOutOfBoundsException at the ids lookup.
	 */
	public static final int MOUNTAINS = 0;
	public static final int ANIMALS = 1;
	public static final int PARKS = 2;
	public static final int SUNSETS = 3;
	public static final int BEACHES = 4;
	public static final int SPACE = 5;
	public static final int WATERFALLS =6;
	public static final int ROCKS = 7;
	public static final int FLOWERS = 8;
	
	/**
	 * Each row must have the same length and order as the matching row of ids, since one random
	 * index is used on both. Captions may repeat within a row, as in the sunsets row, where the
	 * distinct ids tell the pictures apart.
	 */
	private static String[][] names = new String[][]{
		{"The Eiger, Switerzerland", "Iceberg Lake, Glacier National Park", "Monte Rosa, Zermatt, Switzerland", "Moose Pass, Alaska", 
		"Mount Rainier, Washington", "Alta, Utah", "Maroon Bells, Aspen, Colorado", "Lake Isabelle, Colorado", "Grand Teton, Wyoming"},
		
		{"Black Bear, Alaska", "Brown Bear, Alaska", "Dolphin, Sanibel Florida", "Jellyfish, Vancouver Canada",
		"Beluga, Vancouver Canada", "Alligator, Everglades, Florida", "Kangaroo, Australia", "Koala, Australia"},
		
		{"Bryce Canyon National Park", "Glacier Bay National Park", "Hawaii Volcanoes National Park", "Olympic National Park",
		"Yellowstone National Park", "Yosemite National Park", "Rocky Mountain National Park", "Arches National Park"},
		
		{"St. John USVI", "St. John USVI", "Kauai, HI", "Sunset, Sanibel, Florida", "Cape Cod, Massachusetts",
		"Maui, HI", "Costa Rica"},
		
		{"Tunnels Beach, Kauai", "Iron Woods Beach, Maui", "Big Beach, Maui", "Caneel Bay, St. John",
		"Lumahai Beach, Kauai", "Salomon Beach, St. John", "Lighthouse Beach, Sanibel", "Polihale Beach, Kauai",
		"Whitehaven Beach, Australia"},
		
		{"Bright Spiral Galaxy M81", "Cartwheel of Fortune", "Death Star Galaxy Black Hole Fires", "Earth",
		"Galaxy Mission Completes Four Star", "Grand Design Spiral Galaxy M81", "Sparkling Stars Around Quasar",
		"Saturn", "Abell Galaxy", "Uranus", "Venus Transit"},
		
		{"Havasu, Arizona", "Glacier National Park", "Alaska", "Hana Maui, HI", 
		"Hana Maui, HI", "Yellowstone Falls, Wyoming"},
		
		{"Osa Peninsula Costa Rica", "Makena Maui", "Kangaroo Island, Australia", "Kangaroo Island, Australia",
		"Kangaroo Island, Australia", "The Narrows, Zion, Utah", "Hoodoos, Bryce Canyon, Utah"},
		
		{"Yellow Glacier National Park, MT", "Purple Glacier National Park, MT", "Pink Glacier National Park, MT",
		"Purple Zermatt, Switzerland", "Yellow Zermatt, Switzerland"}
	};
	
	/**
	 * Resource ids laid out exactly like names; the length of each row here bounds the random
	 * pick.
	 */
	private static int[][] ids = new int[][]{
		{R.drawable.the_eiger_switerzerland, R.drawable.iceberg_lake_glacier_national_park, R.drawable.monte_rosa_zermatt_switzerland, 
		R.drawable.moose_pass_alaska, R.drawable.mount_rainier_washington, R.drawable.alta_utah, R.drawable.maroon_bells_aspen_colorado,
		R.drawable.lake_isabelle_colorado, R.drawable.grand_teton_wyoming},
		
		{R.drawable.black_bear_alaska, R.drawable.brown_bear_alaska, R.drawable.dolphin_sanibel_florida, R.drawable.jellyfish_vancouver_canada, 
		R.drawable.beluga_vancouver_canada, R.drawable.alligator_everglades_florida, R.drawable.kangaroo_australia, R.drawable.koala_australia},
		
		{R.drawable.bryce_canyon_national_park, R.drawable.glacier_bay_national_park, R.drawable.hawaii_volcanoes_national_park, 
		R.drawable.olympic_national_park, R.drawable.yellowstone_national_park, R.drawable.yosemite_national_park, R.drawable.rocky_mountain_national_park,
		R.drawable.arches_national_park},
		
		{R.drawable.st__john_usvi, R.drawable.st_john_usvi, R.drawable.kauai_hi, R.drawable.sunset_sanibel_florida,
		R.drawable.cape_cod_massachusetts, R.drawable.maui_hi, R.drawable.costa_rica},
		
		{R.drawable.tunnels_beach_kauai, R.drawable.iron_woods_beach_maui, R.drawable.big_beach_maui, R.drawable.caneel_bay_st_john, 
		R.drawable.lumahai_beach_kauai, R.drawable.salomon_beach_st_john, R.drawable.lighthouse_beach_sanibel, R.drawable.polihale_beach_kauai,
		R.drawable.whitehaven_beach_australia}, 
		
		{R.drawable.bright_spiral_galaxy_m81, R.drawable.cartwheel_of_fortune, R.drawable.death_star_galaxy_black_hole_fires, R.drawable.earth,
		R.drawable.galaxy_mission_completes_four_star, R.drawable.grand_design_spiral_galaxy_m81, R.drawable.sparkling_stars_around_quasar,
		R.drawable.saturn, R.drawable.abell_galaxy, R.drawable.uranus, R.drawable.venus_transit}, 
		
		{R.drawable.havasu_arizona, R.drawable.glacier_national_park, R.drawable.alaska, R.drawable.hana_maui_hi1,
		R.drawable.hana_maui_hi2, R.drawable.yellowstone_falls_wyoming}, 
		
		{R.drawable.osa_peninsula_costa_rica, R.drawable.makena_maui, R.drawable.kangaroo_island_australia1, R.drawable.kangaroo_island_australia2,
		R.drawable.kangaroo_island_australia3, R.drawable.the_narrows_zion_utah, R.drawable.hoodoos_bryce_canyon_utah},
		
		{R.drawable.yellow_glacier_national_park_mt, R.drawable.purple_glacier_national_park_mt, R.drawable.pink_glacier_national_park_mt, 
		R.drawable.purple_zermatt_switzerland, R.drawable.yellow_zermatt_switerland}
	};
		
		public static ArrayList<String> getRandomBackground(int type) {
			ArrayList<String> random = new ArrayList<String>();
			
			// A new Random is made on each call, so successive calls pick independently and may
			// return the same picture twice.
			Random r = new Random();
			// nextInt(n) returns 0 to n-1, so the index always fits the row; for SUNSETS the row
			// has 7 entries, so rand is 0 to 6.
			int rand = r.nextInt(ids[type].length);
			
			// With SUNSETS and a draw of 2, this adds the caption "Kauai, HI", and the next line
			// adds R.drawable.kauai_hi from the same position.
			random.add(names[type][rand]);
			// The int id becomes its decimal string so both values fit in one String list;
			// Integer.parseInt turns it back into the resource id.
			random.add(""+ids[type][rand]);
			return random;
		}	
};
