/*
 * A geometry collection held in plain fields that MapDataUtils fills with Gson, which matches JSON
 * keys to field names, so a renamed field stays null after reading.
 */
package com.zaltanix.weather.model;

import java.util.List;

/**
 * A GeoJSON geometry collection: polygons whose rings are lists of [lon, lat].
 */
public class GeometryBean {
    private String type;
    private List<GeometriesBean> geometries;

    public String getType() { return type; }

    public void setType(String type) { this.type = type; }

    public List<GeometriesBean> getGeometries() { return geometries; }

    public void setGeometries(List<GeometriesBean> geometries) { this.geometries = geometries; }

    public static class GeometriesBean {
        private String type;
        /**
         * Three levels: the rings of one shape, the points of a ring, the numbers of a point; null
         * when the JSON has no such key.
         */
        private List<List<List<Double>>> coordinates;

        public String getType() { return type; }

        public void setType(String type) { this.type = type; }

        public List<List<List<Double>>> getCoordinates() { return coordinates; }

        public void setCoordinates(List<List<List<Double>>> coordinates) { this.coordinates = coordinates; }
    }
}
