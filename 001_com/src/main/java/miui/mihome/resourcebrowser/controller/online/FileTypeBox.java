/*
 * Parses an "ftyp" chunk: after the base chunk fields it reads a major brand code, an unsigned int
 * minor version and one compatible brand code, in that order, and clear drops all three.
 */
package miui.mihome.resourcebrowser.controller.online;

final class FileTypeBox extends BinaryChunk {
    private FourCc compatibleBrands;
    private FourCc majorBrand;
    private UnsignedIntField minorVersion;

    public FileTypeBox() {
        super("ftyp");
    }

    @Override
    public void clear() {
        super.clear();
        this.majorBrand = null;
        this.minorVersion = null;
        this.compatibleBrands = null;
    }

    @Override
    public void parse() {
        super.parse();
        this.majorBrand = readFourCc(this.majorBrand);
        this.minorVersion = readUnsignedInt(this.minorVersion);
        this.compatibleBrands = readFourCc(this.compatibleBrands);
    }
}
