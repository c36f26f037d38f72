/*
 * Saves a ConfigParamXml to an XML file in the app's files directory and rebuilds one from an XML
 * stream. dom4jXMLCreate puts every setting as a text child of a single config element under root,
 * and dom4jXMLResolve walks the config children and maps each tag name back to its setter. The two
 * methods share only the tag names, so a tag renamed on one side is silently dropped on reload.
 * Integer settings are written as decimal text and parsed back with Integer.parseInt; string
 * settings round-trip as raw text.
 */
package com.nordatro.baixue.touch_weighing.util;

import android.content.Context;

import com.nordatro.baixue.touch_weighing.mode.xml.ConfigParamXml;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.Date;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.SAXException;


public class Dom4jXmlUtil {
    /**
     * Name of the file that dom4jXMLCreate writes. dom4jXMLResolve takes any stream, so reading
     * this file back is left to whoever supplies the stream.
     */
    public static final String PARAM_CONFIG_NAME = "param_config.xml";

    /**
     * Does nothing when either argument is null. It builds the whole document in memory,
     * serializes it into a StringWriter, and only then writes the file. An IOException is printed
     * and swallowed, so the caller gets no signal that the write failed.
     */
    public static void dom4jXMLCreate(Context context, ConfigParamXml configParamXml){
        if (context != null && configParamXml != null){
            StringWriter sw = new StringWriter();

            try {
                Document document = DocumentHelper.createDocument();
                document.setXMLEncoding("utf-8");

                Element rootElement = document.addElement("root");
                rootElement.addAttribute("author", "sample_author");
                // The current day is formatted by DateUtil with its YYYY_MM_DD style. The reader
                // never uses this value to choose settings.
                String date = DateUtil.DateToString(new Date(), DateUtil.DateStyle.YYYY_MM_DD);
                rootElement.addAttribute("date", date);
                rootElement.addComment("set_param");

                // Every setting hangs off this one config element. The tag strings below must
                // match the names tested in dom4jXMLResolve.
                Element config = rootElement.addElement("config");
                Element language = config.addElement("language");
                language.addText(configParamXml.getLanguage());

                Element currencyCode = config.addElement("currencyCode");
                currencyCode.addText(configParamXml.getCurrencyCode());

                Element hostFlag = config.addElement("hostFlag");
                // Integer fields become decimal text, so hostFlag 1 is written as "1" and parsed
                // back with Integer.parseInt.
                hostFlag.addText(Integer.toString(configParamXml.getHostFlag()));
                Element cabinetProviderFlag = config.addElement("cabinetProviderFlag");
                cabinetProviderFlag.addText(Integer.toString(configParamXml.getCabinetProviderFlag()));

                Element cardReaderMode = config.addElement("cardReaderMode");
                cardReaderMode.addText(Integer.toString(configParamXml.getCardReaderMode()));

                Element weightSensorMode = config.addElement("weightSensorMode");
                weightSensorMode.addText(Integer.toString(configParamXml.getWeightSensorMode()));

                Element temperatureControlMode = config.addElement("temperatureControlMode");
                temperatureControlMode.addText(Integer.toString(configParamXml.getTemperatureControlMode()));

                Element marshallPayMode = config.addElement("marshallPayMode");
                marshallPayMode.addText(configParamXml.getMarshallPayMode());

                Element openDoorControlMode = config.addElement("openDoorControlMode");
                openDoorControlMode.addText(Integer.toString(configParamXml.getOpenDoorControlMode()));

                Element openDoorTimeoutPayMode = config.addElement("openDoorTimeoutPayMode");
                openDoorTimeoutPayMode.addText(configParamXml.getOpenDoorTimeoutPayMode());

                Element openDoorDelayTime = config.addElement("openDoorDelayTime");
                openDoorDelayTime.addText(Integer.toString(configParamXml.getOpenDoorDelayTime()));

                Element weightSensorSerialName = config.addElement("weightSensorSerialName");
                weightSensorSerialName.addText(configParamXml.getWeightSensorSerialName());

                // The tag is temperatureSerialName, not the variable's name, and the reader
                // matches that tag.
                Element temperatureControlSerialName = config.addElement("temperatureSerialName");
                temperatureControlSerialName.addText(configParamXml.getTemperatureSerialName());

                Element cardReaderSerialName = config.addElement("cardReaderSerialName");
                cardReaderSerialName.addText(configParamXml.getCardReaderSerialName());

                Element relaySerialName = config.addElement("relaySerialName");
                relaySerialName.addText(configParamXml.getRelaySerialName());

                // No indentation and a newline after each element. With trimmed text, leading and
                // trailing whitespace in values such as serial names is not written out.
                OutputFormat of = new OutputFormat();
                of.setEncoding("utf-8");
                of.setIndent(false);
                of.setNewlines(true);
                of.setTrimText(true);
                XMLWriter xmlWriter = new XMLWriter(sw, of);
                xmlWriter.write(document);
                // The writer is closed before sw.toString() so that all output has reached the
                // StringWriter.
                xmlWriter.close();

                // The file is written in one call from the finished string, so a failure while
                // building the document leaves any earlier file untouched.
                FileUtil.writeFile(context.getFilesDir().getAbsolutePath(), PARAM_CONFIG_NAME, sw.toString(), false);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when the context or stream is null, when the document has no config element
     * under root, or when parsing throws DocumentException.
     */
    public static ConfigParamXml dom4jXMLResolve(Context context, InputStream inputStream){
        ConfigParamXml configParamXml = null;

        if (context != null && inputStream != null){
            try {
                SAXReader reader = new SAXReader();
                // Do not resolve external entities; ignored if the parser lacks these features
                try {
                    reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (SAXException e) {
                    e.printStackTrace();
                }
                Document document = reader.read(inputStream);
                Element rootElement = document.getRootElement();
                String rootAuthor = rootElement.attributeValue("author");
                String rootDate = rootElement.attributeValue("date");
                // Only root children named config are used. Each one creates a fresh
                // ConfigParamXml, so with two config elements the values of the last one are
                // returned.
                Iterator<Element> rootIterator = rootElement.elementIterator();
                while (rootIterator.hasNext()){
                    Element element = rootIterator.next();
                    String name = element.getName();
                    if (name.equals("config")){
                        configParamXml = new ConfigParamXml();
                        // Dispatch is by tag name, so child order does not matter. Unknown tags
                        // are ignored, and missing tags leave whatever a new ConfigParamXml holds.
                        Iterator iterator = element.elementIterator();
                        while (iterator.hasNext()){
                            Element next = (Element) iterator.next();
                            name = next.getName();
                            if (name.equals("hostFlag")){
                                // getText is not trimmed before parsing, so text such as " 1" or
                                // an empty element throws NumberFormatException. That exception is
                                // not caught here and reaches the caller.
                                configParamXml.setHostFlag(Integer.parseInt(next.getText()));
                            } else if (name.equals("cabinetProviderFlag")){
                                configParamXml.setCabinetProviderFlag(Integer.parseInt(next.getText()));

                            } else if (name.equals("cardReaderMode")){
                                configParamXml.setCardReaderMode(Integer.parseInt(next.getText()));

                            } else if (name.equals("weightSensorMode")){
                                configParamXml.setWeightSensorMode(Integer.parseInt(next.getText()));

                            } else if (name.equals("temperatureControlMode")){
                                configParamXml.setTemperatureControlMode(Integer.parseInt(next.getText()));

                            } else if (name.equals("marshallPayMode")){
                                // String settings are taken as the element's raw text, unparsed.
                                configParamXml.setMarshallPayMode(next.getText());

                            } else if (name.equals("openDoorControlMode")){
                                configParamXml.setOpenDoorControlMode(Integer.parseInt(next.getText()));

                            } else if (name.equals("openDoorTimeoutPayMode")){
                                configParamXml.setOpenDoorTimeoutPayMode(next.getText());

                            } else if (name.equals("openDoorDelayTime")){
                                configParamXml.setOpenDoorDelayTime(Integer.parseInt(next.getText()));

                            } else if (name.equals("weightSensorSerialName")){
                                configParamXml.setWeightSensorSerialName(next.getText());

                            } else if (name.equals("temperatureSerialName")){
                                configParamXml.setTemperatureSerialName(next.getText());

                            } else if (name.equals("cardReaderSerialName")){
                                configParamXml.setCardReaderSerialName(next.getText());

                            } else if (name.equals("relaySerialName")){
                                configParamXml.setRelaySerialName(next.getText());

                            } else if (name.equals("language")){
                                configParamXml.setLanguage(next.getText());

                            } else if (name.equals("currencyCode")){
                                configParamXml.setCurrencyCode(next.getText());

                            }
                        }
                    }
                }
            } catch (DocumentException e) {
                // DocumentException can only come from reader.read, before any config is built, so
                // this path returns null.
                e.printStackTrace();
            }
        }
        return configParamXml;
    }
}
