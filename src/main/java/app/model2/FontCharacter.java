/*
 * Stores a glyph's shapes, font family, style and size; its hash ignores the shapes and size.
 */
package app.model2;

import java.util.List;

import q3.h_2;

public class FontCharacter {

   public final List<h_2> shapes;
   public final char character;
   public final String fontFamily;
   public final String style;
   public final double size;

   public FontCharacter(List<h_2> shapes, char character, double width, double size, String style, String fontFamily) {
     this.shapes = shapes;
     this.character = character;
     this.size = size;
     this.style = style;
     this.fontFamily = fontFamily;
   }

   /**
    * Works without an instance; for 'A' it starts at 65, then folds in family and style as 31 *
    * result + hash; a null family or style throws.
    */
   public static int hashFor(char character, String fontFamily, String style) {
     int result = character;
     result = 31 * result + fontFamily.hashCode();
     result = 31 * result + style.hashCode();
     return result;
   }

   @Override public int hashCode() {
     return hashFor(character, fontFamily, style);
   }
 }
