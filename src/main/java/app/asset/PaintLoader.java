/*
 * Builds the paint catalogue from XML assets under paint/. A categories file yields the category
 * list, and each category's own paintings file yields its paintings, each with four pictures. One
 * pull parser is shared: the list loops walk it while the helpers read attributes or advance it,
 * so the helpers consume events the outer loop would otherwise see. Image and sound paths are
 * derived from code names and are not read from the XML. Errors are printed and stop the read, and
 * whatever was collected so far is returned.
 */
package app.asset;

import android.content.Context;

import com.tortator.initiation.other.learnpaint.model.SELearnPaint;
import com.tortator.initiation.other.learnpaint.model.SELearnPaintCategory;
import com.tortator.initiation.other.learnpaint.model.SELearnPaintPicture;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class PaintLoader {
  public static final String PAINT_DIR = "paint/";
  /**
   * Resolves to paint/categories.xml, which loadCategories uses when it is given a null path.
   */
  public static final String CATEGORIES_PATH = PAINT_DIR + "categories.xml";

  /**
   * 加载画画分类
   */
  public static List<SELearnPaintCategory> loadCategories(Context context, String categoriesPath) {

    if (categoriesPath == null) {
      categoriesPath = CATEGORIES_PATH;
    }
    InputStream inputStream = null;
    List<SELearnPaintCategory> categoryList = new ArrayList<>();
    try {
      // If open fails, categoryList stays the empty list created above, so callers never receive
      // null.
      inputStream = context.getAssets().open(categoriesPath);
      if (inputStream != null) {
        categoryList = parseCategories(inputStream);
      }
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return categoryList;
  }

  /**
   * 加载肖像画
   */
  public static List<SELearnPaint> loadPaintings(Context context, SELearnPaintCategory category) {
    InputStream inputStream = null;
    List<SELearnPaint> paintList = new ArrayList<>();
    try {
      // For a category with code name fruit, this opens paint/fruit/paintings.xml. The category
      // must be non-null, because only IOException is caught here.
      String paintPath = PAINT_DIR + String.format("%s/%s", category.getCodeName(), "paintings.xml");
      inputStream = context.getAssets().open(paintPath);
      if (inputStream != null) {
        paintList = parsePaintings(inputStream, category.getCodeName());
      }
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return paintList;
  }


  /**
   * 解析分类数据
   */
  private static List<SELearnPaintCategory> parseCategories(InputStream inputStream) {
    List<SELearnPaintCategory> categoryList = new ArrayList<>();
    try {
      XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
      factory.setNamespaceAware(true);
      XmlPullParser pullParser = factory.newPullParser();
      pullParser.setInput(inputStream, null);
      int evtType = pullParser.getEventType();
      while (evtType != XmlPullParser.END_DOCUMENT) {
        switch (evtType) {
          case XmlPullParser.START_TAG:
            String tagName = pullParser.getName();
            // Matches category start tags at any depth. Other tags and all other event types are
            // skipped.
            if (tagName.equals("category")) {
              categoryList.add(parseCategory(pullParser));
            }
            break;
          default:
            break;
        }
        evtType = pullParser.next();
      }
    } catch (XmlPullParserException e) {
      // On a parse error, the categories gathered so far are returned.
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return categoryList;
  }

  /**
   * 解析肖像画列表
   */
  private static List<SELearnPaint> parsePaintings(InputStream inputStream, String category) {
    List<SELearnPaint> itemList = new ArrayList<>();
    try {
      XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
      factory.setNamespaceAware(true);
      XmlPullParser pullParser = factory.newPullParser();
      pullParser.setInput(inputStream, null);
      int evtType = pullParser.getEventType();
      while (evtType != XmlPullParser.END_DOCUMENT) {
        switch (evtType) {
          case XmlPullParser.START_TAG:
            String tagName = pullParser.getName();
            if (tagName.equals("painting")) {
              // parsePaint reads the painting's attributes while the parser still sits on its
              // start tag. The pictures are read afterwards, which moves the parser past them.
              SELearnPaint paint = parsePaint(pullParser, category);
              for (int i = 1; i <= 4; i++) { // 一格肖画4段文字
                // Each call advances the shared parser to the next text element. A painting
                // therefore needs at least four of them, or the search runs on into the next
                // painting's texts.
                SELearnPaintPicture paintPicture = parsePicture(pullParser, category, paint.getCodeName(), i);
                paint.add(paintPicture);
              }
              itemList.add(paint);
            }
            break;
          default:
            break;
        }
        evtType = pullParser.next();
      }
    } catch (XmlPullParserException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return itemList;
  }

  private static SELearnPaintCategory parseCategory(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
    // Attributes are looked up without a namespace. An absent attribute yields null, which is
    // passed on to the category unchanged.
    String name = xmlPullParser.getAttributeValue(null, "name");
    String codeName = xmlPullParser.getAttributeValue(null, "codeName");
    String bgColor = xmlPullParser.getAttributeValue(null, "backgroundColor");
    SELearnPaintCategory category = new SELearnPaintCategory(name, codeName, bgColor);
    return category;
  }

  private static SELearnPaint parsePaint(XmlPullParser xmlPullParser, String category) throws IOException, XmlPullParserException {
    String name = xmlPullParser.getAttributeValue(null, "name");
    String codeName = xmlPullParser.getAttributeValue(null, "codeName");
    // For category fruit and code name p1, this gives paint/fruit/p1/p1.mp3.
    String soundPath = String.format("%s%s/%s/%s.mp3", PAINT_DIR, category, codeName, codeName);

    SELearnPaint paint = new SELearnPaint(name, codeName, soundPath);
    return paint;
  }

  private static SELearnPaintPicture parsePicture(XmlPullParser xmlPullParser, String category, String paint, int i) throws IOException, XmlPullParserException {
    // skip ahead to the next <text> start tag
    while (xmlPullParser.next() != XmlPullParser.START_TAG || !xmlPullParser.getName().equals("text")) {
    }
    // nextText returns the element's text and leaves the parser on its end tag, which is where the
    // next call to next() resumes.
    String text = xmlPullParser.nextText();
    // For picture 2 of painting p1 in category fruit, the image is paint/fruit/p1/2.png and the
    // sound is paint/fruit/p1/2.mp3.
    String imagePath = PAINT_DIR + String.format("%s/%s/%d.png", category, paint, i);
    String soundPath = PAINT_DIR + String.format("%s/%s/%d.mp3", category, paint, i);
    SELearnPaintPicture paintPicture = new SELearnPaintPicture(i, imagePath, text, soundPath);
    return paintPicture;
  }
}
