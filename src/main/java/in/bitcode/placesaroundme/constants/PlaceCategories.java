/*
 * Holds the fixed lookup tables for the place categories as interface constants, so each array is
 * implicitly public, static and final. placeNameIds, placeTypes and placeIconIds each have thirty
 * entries in the same category order, so one index picks a display label, a type key and an icon
 * together. extraPlaceNameIds is a separate list of forty-three labels with no matching key or
 * icon array here. Reordering, adding or removing an entry in one of the three parallel arrays
 * without doing the same in the other two shifts every later category onto the wrong key or icon.
 */
package in.bitcode.placesaroundme.constants;

import in.bitcode.placesaroundme.R;

public interface PlaceCategories {
    //Constants for Place_Types
    int[] placeNameIds = {
            R.string.bank_atm,
            R.string.bars,
            R.string.coffee_shop,
            R.string.restaurents,
            R.string.hospital,
            R.string.hotels,
            R.string.movie_theaters,
            R.string.pharmacies,
            R.string.pubs,
            R.string.markets,
            R.string.gas_station,
            R.string.banks,
            R.string.Electronics_stores,
            R.string.Pizza_shop,
            R.string.Clothing_stores,
            R.string.parks,
            R.string.aquariam,
            R.string.beautySalon,
            R.string.Temples,
            R.string.Churchs,
            R.string.Mosques,
            R.string.zoo,
            R.string.gym,
            R.string.schools,
            R.string.bus_station,
            R.string.train_station,
            R.string.subway_station,
            R.string.taxi_stand,
            R.string.police_station,
            R.string.parking
    };

    /**
     * Type keys parallel to placeNameIds: index 0 pairs the bank_atm label with "atm", index 10
     * pairs gas_station with "gas_station", and index 29 pairs parking with "parking". Entries are
     * stored exactly as typed, spaces included, so any code that sends or compares them gets that
     * exact text.
     */
    String[] placeTypes = {
            "atm",
            "bar",
            "cafe",
            "restaurant",
            "hospital",
            "hotel",
            "movie_theater",
            "pharmacy",
            "pub",
            "supermarket",
            "gas_station",
            "bank",
            "electronics stores",
            "pizza shop",
            " clothing stores",
            "park",
            "aquarium",
            "beauty salon",
            "temples",
            "churches",
            "mosques",
            "zoo",
            "gym",
            "school",
            "bus station",
            "train station",
            "subway station",
            "taxi stand",
            "police station",
            "parking"
    };

    /**
     * Forty-three further label resource ids with no parallel key or icon array in this interface,
     * so positions from this list must not be used to index placeTypes or placeIconIds, which stop
     * at thirty entries.
     */
    int[] extraPlaceNameIds = {
            R.string.Courthouses,
            R.string.Dentists,
            R.string.Movers,
            R.string.Shoe_stores,
            R.string.Stationary_stores,
            R.string.Jewellery_stores,
            R.string.Playgrounds,
            R.string.Book_stores,
            R.string.Plumbers,
            R.string.Doctors,
            R.string.Car_dealerships,
            R.string.Spas,
            R.string.Hardware_stores,
            R.string.Veterinary_care,
            R.string.Furniture_stores,
            R.string.Night_clubs,
            R.string.Libraries,
            R.string.Electricians,
            R.string.Shopping_malls,
            R.string.Physiotherapists,
            R.string.Florists,
            R.string.Liquor_stores,
            R.string.Hair_salons,
            R.string.Bakeries,
            R.string.Stadiums,
            R.string.Museums,
            R.string.Car_wash,
            R.string.Cyber_cafes,
            R.string.Fire_stations,
            R.string.Real_estate_agencies,
            R.string.Mobile_stores,
            R.string.Post_offices,
            R.string.Accountings,
            R.string.Laundries,
            R.string.Pet_stores,
            R.string.Catering_services,
            R.string.Art_galleries,
            R.string.Car_repairs,
            R.string.Airports,
            R.string.Bicycle_stores,
            R.string.Car_rentals,
            R.string.Travel_agencies,
            R.string.Orphanages
    };

    /**
     * Icon drawables in the same thirty-slot order: index 10 pairs the gas_station label and key
     * with petrol1, and index 17 pairs beautySalon with salon1.
     */
    int[] placeIconIds = {
            R.drawable.atm1,
            R.drawable.bar1,
            R.drawable.coffee1,
            R.drawable.restaurant1,
            R.drawable.hospital1,
            R.drawable.hotel1,
            R.drawable.movies1,
            R.drawable.pharmacy1,
            R.drawable.pub1,
            R.drawable.supermarket1,
            R.drawable.petrol1,
            R.drawable.bank1,
            R.drawable.electronics,
            R.drawable.pizza,
            R.drawable.clothing,
            R.drawable.park1,
            R.drawable.aquarium1,
            R.drawable.salon1,
            R.drawable.temple,
            R.drawable.church,
            R.drawable.mosque,
            R.drawable.zoo1,
            R.drawable.gym1,
            R.drawable.school1,
            R.drawable.bus1,
            R.drawable.train1,
            R.drawable.subway1,
            R.drawable.taxi1,
            R.drawable.police1,
            R.drawable.parking1
    };
}
