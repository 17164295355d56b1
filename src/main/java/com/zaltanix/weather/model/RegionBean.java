/*
 * Holds one region feature made of a type string, a properties record and a geometry object, the
 * same top-level layout as a GeoJSON Feature. The capitalised and underscored property names are
 * kept as they are, so under default Gson naming each one matches its JSON key exactly. Nothing
 * here validates or converts values; the beans only store what they are given.
 */
package com.zaltanix.weather.model;

public class RegionBean {

	private String type;
	private PropertiesBean properties;
	private GeometryBean geometry;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public PropertiesBean getProperties() {
		return properties;
	}

	public void setProperties(PropertiesBean properties) {
		this.properties = properties;
	}

	public GeometryBean getGeometry() {
		return geometry;
	}

	public void setGeometry(GeometryBean geometry) {
		this.geometry = geometry;
	}

	/**
	 * Static, so it can be instantiated without a RegionBean. Renaming any field to a conventional
	 * Java form would stop it matching its key under default field naming.
	 */
	public static class PropertiesBean {
		/**
		 * The MRGID values are doubles, so a whole-number id from JSON is held as a double and an
		 * absent one reads as 0.0.
		 */
		private double MRGID;
		private String GeoName;
		private double MRGID_Ter1;
		private String Pol_type;
		private double MRGID_Sov1;
		private String Territory1;
		private String ISO_Ter1;
		private String Sovereign1;
		private double MRGID_EEZ;
		/**
		 * cat is the only int in this record, so it reads as 0 when absent and needs a
		 * whole-number value.
		 */
		private int cat;
		private double MRGID_Ter2;
		private double MRGID_Sov2;
		/**
		 * The Territory, ISO_Ter and Sovereign fields numbered 2 and 3 are Object, while those
		 * numbered 1 are String, so code that handles all three sets must check the runtime type
		 * of the later ones.
		 */
		private Object Territory2;
		private Object ISO_Ter2;
		private Object Sovereign2;
		private double MRGID_Ter3;
		private double MRGID_Sov3;
		private Object Territory3;
		private Object ISO_Ter3;
		private Object Sovereign3;
		/**
		 * x_1 and y_1 are plain doubles with no range check; absent values read as 0.0.
		 */
		private double x_1;
		private double y_1;
		private double Area_km2;

		public int getCat() {
			return cat;
		}

		public void setCat(int cat) {
			this.cat = cat;
		}

		public double getMRGID() {
			return MRGID;
		}

		public void setMRGID(double MRGID) {
			this.MRGID = MRGID;
		}

		public String getGeoName() {
			return GeoName;
		}

		public void setGeoName(String GeoName) {
			this.GeoName = GeoName;
		}

		public double getMRGID_Ter1() {
			return MRGID_Ter1;
		}

		public void setMRGID_Ter1(double MRGID_Ter1) {
			this.MRGID_Ter1 = MRGID_Ter1;
		}

		public String getPol_type() {
			return Pol_type;
		}

		public void setPol_type(String Pol_type) {
			this.Pol_type = Pol_type;
		}

		public double getMRGID_Sov1() {
			return MRGID_Sov1;
		}

		public void setMRGID_Sov1(double MRGID_Sov1) {
			this.MRGID_Sov1 = MRGID_Sov1;
		}

		public String getTerritory1() {
			return Territory1;
		}

		public void setTerritory1(String Territory1) {
			this.Territory1 = Territory1;
		}

		public String getISO_Ter1() {
			return ISO_Ter1;
		}

		public void setISO_Ter1(String ISO_Ter1) {
			this.ISO_Ter1 = ISO_Ter1;
		}

		public String getSovereign1() {
			return Sovereign1;
		}

		public void setSovereign1(String Sovereign1) {
			this.Sovereign1 = Sovereign1;
		}

		public double getMRGID_Ter2() {
			return MRGID_Ter2;
		}

		public void setMRGID_Ter2(double MRGID_Ter2) {
			this.MRGID_Ter2 = MRGID_Ter2;
		}

		public double getMRGID_Sov2() {
			return MRGID_Sov2;
		}

		public void setMRGID_Sov2(double MRGID_Sov2) {
			this.MRGID_Sov2 = MRGID_Sov2;
		}

		public Object getTerritory2() {
			return Territory2;
		}

		public void setTerritory2(Object Territory2) {
			this.Territory2 = Territory2;
		}

		public Object getISO_Ter2() {
			return ISO_Ter2;
		}

		public void setISO_Ter2(Object ISO_Ter2) {
			this.ISO_Ter2 = ISO_Ter2;
		}

		public Object getSovereign2() {
			return Sovereign2;
		}

		public void setSovereign2(Object Sovereign2) {
			this.Sovereign2 = Sovereign2;
		}

		public double getMRGID_Ter3() {
			return MRGID_Ter3;
		}

		public void setMRGID_Ter3(double MRGID_Ter3) {
			this.MRGID_Ter3 = MRGID_Ter3;
		}

		public double getMRGID_Sov3() {
			return MRGID_Sov3;
		}

		public void setMRGID_Sov3(double MRGID_Sov3) {
			this.MRGID_Sov3 = MRGID_Sov3;
		}

		public Object getTerritory3() {
			return Territory3;
		}

		public void setTerritory3(Object Territory3) {
			this.Territory3 = Territory3;
		}

		public Object getISO_Ter3() {
			return ISO_Ter3;
		}

		public void setISO_Ter3(Object ISO_Ter3) {
			this.ISO_Ter3 = ISO_Ter3;
		}

		public Object getSovereign3() {
			return Sovereign3;
		}

		public void setSovereign3(Object Sovereign3) {
			this.Sovereign3 = Sovereign3;
		}

		public double getX_1() {
			return x_1;
		}

		public void setX_1(double x_1) {
			this.x_1 = x_1;
		}

		public double getY_1() {
			return y_1;
		}

		public void setY_1(double y_1) {
			this.y_1 = y_1;
		}

		public double getMRGID_EEZ() {
			return MRGID_EEZ;
		}

		public void setMRGID_EEZ(double MRGID_EEZ) {
			this.MRGID_EEZ = MRGID_EEZ;
		}

		public double getArea_km2() {
			return Area_km2;
		}

		public void setArea_km2(double Area_km2) {
			this.Area_km2 = Area_km2;
		}
	}


}
