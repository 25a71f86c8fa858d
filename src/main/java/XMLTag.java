/**
 * A named text value of an XMLNode.
 */
class XMLTag {
	/**
	 * Public and mutable; XMLNode reads name and value directly.
	 */
	public String name;
	public String value;
	
	public XMLTag(String name, String value) {
		this.name = name;
		this.value = value;
	}
}
