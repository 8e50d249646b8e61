javaw --add-exports java.desktop/sun.awt=ALL-UNNAMED -jar synevio.jar
java --add-exports java.desktop/sun.awt=ALL-UNNAMED -jar synevio.jar
java --add-exports java.desktop/sun.awt=ALL-UNNAMED -jar synevio.jar
synevio.jar
